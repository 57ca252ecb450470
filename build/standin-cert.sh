#!/usr/bin/env bash
# Build step (generate-test-resources): makes the stand-in server's self-signed key and certificate,
# naming every host of stubs/server/hosts, as target/standin.p12. The tests' JVM serves TLS with it
# and trusts it (javax.net.ssl.trustStore). Kept out of git; made once per build folder.
set -euo pipefail
out=target/standin.p12
[ -f "$out" ] && exit 0
mkdir -p target
san=$(grep -v '^#' stubs/server/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -keystore "$out" -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.lending-service.example" \
  -ext "san=$san,ip:127.0.0.1" >/dev/null 2>&1
