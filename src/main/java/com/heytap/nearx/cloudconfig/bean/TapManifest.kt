/*
 * Encodes and decodes TapManifest by hand with Wire, using field numbers 1 to 6 in constructor
 * order, with the plugins as repeated nested PluginInfo messages. Decoding builds the manifest up
 * with copy() one field at a time. Absent fields keep their defaults: null, or an empty plugin
 * list.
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
 * The manifest of a plugin config (protobuf message TapManifest, stored as the file TapManifest
 * in the config's local dir). localReady tells whether the plugins' files are on the device;
 * errorCode is 0 when they are.
 */
data class TapManifest(
    val artifactId: String? = null,
    val artifactVersion: Int? = null,
    val pluginList: List<PluginInfo> = emptyList(),
    val extInfo: String? = null,
    val localReady: Boolean? = null,
    val errorCode: Int? = null
) : Message<TapManifest, Nothing>(ADAPTER, ByteString.EMPTY) {

    override fun newBuilder(): Nothing = throw UnsupportedOperationException("use copy()")

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> = object : ProtoAdapter<TapManifest>(
            FieldEncoding.LENGTH_DELIMITED, TapManifest::class, null, Syntax.PROTO_3
        ) {
            // Must match encode field for field, because Wire uses this size as the length prefix
            // when the message is written nested.
            override fun encodedSize(value: TapManifest) =
                STRING.encodedSizeWithTag(1, value.artifactId) +
                        INT32.encodedSizeWithTag(2, value.artifactVersion) +
                        PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.pluginList) +
                        STRING.encodedSizeWithTag(4, value.extInfo) +
                        BOOL.encodedSizeWithTag(5, value.localReady) +
                        INT32.encodedSizeWithTag(6, value.errorCode)

            override fun encode(writer: ProtoWriter, value: TapManifest) {
                STRING.encodeWithTag(writer, 1, value.artifactId)
                INT32.encodeWithTag(writer, 2, value.artifactVersion)
                // asRepeated writes each plugin as its own tag-3 entry, in list order; an empty
                // list writes nothing.
                PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.pluginList)
                STRING.encodeWithTag(writer, 4, value.extInfo)
                // encodeWithTag skips null fields, so the example's manifest writes only fields 1,
                // 2 and 3.
                BOOL.encodeWithTag(writer, 5, value.localReady)
                INT32.encodeWithTag(writer, 6, value.errorCode)
            }

            override fun decode(reader: ProtoReader): TapManifest {
                var manifest = TapManifest()
                val token = reader.beginMessage()
                while (true) {
                    when (reader.nextTag()) {
                        -1 -> break
                        // Single fields keep the last value seen, and unknown tags are skipped.
                        1 -> manifest = manifest.copy(artifactId = STRING.decode(reader))
                        2 -> manifest = manifest.copy(artifactVersion = INT32.decode(reader))
                        // Each tag-3 entry appends one plugin in encoded order, so map then chat
                        // gives pluginList [map, chat]. PluginInfo's adapter opens and closes the
                        // nested message itself.
                        3 -> manifest = manifest.copy(pluginList = manifest.pluginList + PluginInfo.ADAPTER.decode(reader))
                        4 -> manifest = manifest.copy(extInfo = STRING.decode(reader))
                        5 -> manifest = manifest.copy(localReady = BOOL.decode(reader))
                        6 -> manifest = manifest.copy(errorCode = INT32.decode(reader))
                        else -> reader.skip()
                    }
                }
                // The returned unknown fields are discarded.
                reader.endMessageAndGetUnknownFields(token)
                return manifest
            }

            override fun redact(value: TapManifest) = value
        }
    }
}
