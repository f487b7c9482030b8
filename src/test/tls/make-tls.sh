#!/bin/sh
# Makes the stand-in server's self-signed key and certificate; the same file is the test JVM's trust store.
set -e
cd "$(dirname "$0")"
out=standin.p12
rm -f "$out"
san=""
for h in $(cat ../net/hosts | grep -v localhost | cut -d' ' -f2-); do san="${san}dns:$h,"; done
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=edu-app stand-in" -ext "SAN=${san}dns:localhost,ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$out" -storepass changeit -keypass changeit
