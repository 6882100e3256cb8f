#!/usr/bin/env bash
# Makes the stand-in server's TLS key and the JVM settings that point the hosts the app names at
# this machine: target/standin/{hosts,server.jks,trust.jks}. Run by the build (initialize phase).
set -eu
out=${1:-target/standin}
ip=${2:-127.0.0.1}
hosts="www.service.example www.api-server.example update.example www.patch-server.example www.paydemo.example www.sportsapp.example www.app.example www.clubapp.example"
mkdir -p "$out"
echo "$ip localhost $hosts" > "$out/hosts"
[ -f "$out/trust.jks" ] && exit 0
san=$(printf 'dns:%s,' localhost $hosts); san=${san%,}
keytool -genkeypair -noprompt -keystore "$out/server.jks" -storepass changeit -keypass changeit -alias standin \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san"
keytool -exportcert -keystore "$out/server.jks" -storepass changeit -alias standin -file "$out/standin.crt"
keytool -importcert -noprompt -keystore "$out/trust.jks" -storepass changeit -alias standin -file "$out/standin.crt"
