/*
 * Encodes and decodes PluginInfo by hand with Wire: pluginName is field 1 and localPath is field
 * 2, both strings.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * A plugin of a manifest (protobuf message PluginInfo): its name and, once matched to a file of
 * the config, that file's path.
 */
data class PluginInfo(
    val pluginName: String? = null,
    val localPath: String? = null
) : Message<PluginInfo, Nothing>(ADAPTER, ByteString.EMPTY) {

    override fun newBuilder(): Nothing = throw UnsupportedOperationException("use copy()")

    companion object {
        // @JvmField makes ADAPTER a static field of PluginInfo itself, visible to Java code.
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
            FieldEncoding.LENGTH_DELIMITED, PluginInfo::class, null, Syntax.PROTO_3
        ) {
            // Must add up the same tags as encode; a null field costs nothing and is not written.
            override fun encodedSize(value: PluginInfo) =
                STRING.encodedSizeWithTag(1, value.pluginName) + STRING.encodedSizeWithTag(2, value.localPath)

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                STRING.encodeWithTag(writer, 1, value.pluginName)
                STRING.encodeWithTag(writer, 2, value.localPath)
            }

            override fun decode(reader: ProtoReader): PluginInfo {
                var info = PluginInfo()
                val token = reader.beginMessage()
                while (true) {
                    when (reader.nextTag()) {
                        -1 -> break
                        // A field repeated in the input keeps its last value, and unknown tags are
                        // skipped.
                        1 -> info = info.copy(pluginName = STRING.decode(reader))
                        2 -> info = info.copy(localPath = STRING.decode(reader))
                        else -> reader.skip()
                    }
                }
                // The unknown fields it returns are dropped, so a decoded PluginInfo always has
                // empty unknownFields.
                reader.endMessageAndGetUnknownFields(token)
                return info
            }

            // Returns the value unchanged; no field is redacted.
            override fun redact(value: PluginInfo) = value
        }
    }
}
