#!/usr/bin/env bash
# The start: serves the cross-promotion feed stand-in (stubs/promo) on loopback and launches the
# launch screen under Robolectric with the feed setting pointed at it.
set -euo pipefail
cd "$(dirname "$0")"
port=8765
(cd stubs/promo && exec python3 -m http.server "$port" --bind 127.0.0.1) >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dpromo.url="http://127.0.0.1:$port/cross_promo_photo_apps.json"
