#!/bin/bash
# Stand-in for the game's remote config server (https://config.example/remote_config.json): serves
# remote_config.json from DIR/www over HTTPS on port 443 of this machine (Python's http.server,
# one thread a connection), with a self-signed certificate for config.example made at each start. The JVM reaches it through
# settings only (see pom.xml): -Djdk.net.hosts.file=stubs/config-server/hosts and
# -Djavax.net.ssl.trustStore=DIR/truststore.p12.
# Usage: serve.sh start|stop [DIR]   (DIR defaults to target/config-server)
set -e
here=$(cd "$(dirname "$0")" && pwd)
dir=${2:-$here/../../target/config-server}
case "$1" in
start)
    "$0" stop "$dir"
    mkdir -p "$dir/www"
    cp "$here/remote_config.json" "$dir/www/"
    openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=config.example \
        -addext subjectAltName=DNS:config.example -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
    rm -f "$dir/truststore.p12"
    keytool -importcert -noprompt -alias config.example -file "$dir/cert.pem" \
        -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    nohup python3 -c '
import functools, http.server, ssl, sys
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=sys.argv[1] + "/www")
server = http.server.ThreadingHTTPServer(("127.0.0.1", 443), handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(sys.argv[1] + "/cert.pem", sys.argv[1] + "/key.pem")
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()' "$dir" >"$dir/server.log" 2>&1 &
    echo $! >"$dir/pid"
    for _ in $(seq 50); do
        (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
        sleep 0.1
    done
    echo "config server did not start" >&2; exit 1 ;;
stop)
    [ -f "$dir/pid" ] && kill "$(cat "$dir/pid")" 2>/dev/null || true
    rm -f "$dir/pid" ;;
*)
    echo "usage: $0 start|stop [DIR]" >&2; exit 2 ;;
esac
