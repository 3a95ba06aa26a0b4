#!/usr/bin/env bash
# Makes the backend stand-in's self-signed certificate for the app's https host names, once.
set -euo pipefail
store=$1 password=$2
[ -f "$store" ] && exit 0
keytool -genkeypair -keystore "$store" -storetype PKCS12 -storepass "$password" -alias stubs \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,dns:backend.example,dns:api.example,dns:admin.example,dns:delivery.example,dns:admin.delivery-service.example,dns:www.delivery-service.example,dns:www.shop.example,dns:www.downloads.example,dns:www.delivery.example
