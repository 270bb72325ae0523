#!/usr/bin/env bash
# The start: runs the backend stand-in on 127.0.0.1, then the app from its launcher (SplashActivity) under Robolectric
# against it, and writes what the window shows to target/start/rallato.png. The stand-in's data and the core's cache
# stay in target/start, so a second run starts signed in.
#   bash start.sh                 start; a new user lands on the welcome screen
#   bash start.sh PHONE           sign in on the welcome screen by PHONE and the stand-in's SMS code
#   bash start.sh PHONE MODEL...  also bind one stand-in device of each MODEL (e.g. RW-F10 RO-S60), as adding one ends
# The port is RALLATO_BACKEND_PORT (default 18080).
set -euo pipefail
cd "$(dirname "$0")"
port=${RALLATO_BACKEND_PORT:-18080}
out=$PWD/target/start
mkdir -p "$out"
java stubs/backend/Backend.java --port "$port" --data "$out/backend.json" >> "$out/backend.log" 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 100); do curl -s -o /dev/null "http://127.0.0.1:$port/" && break; sleep 0.3; done
export BLOC_HTTP_HOST="http://127.0.0.1:$port/" BLOC_WEB_HOST="http://127.0.0.1:$port/" BLOC_WS_HOST="ws://127.0.0.1:$port"
export BLOC_CACHE_DIR="$out/cache" RALLATO_DEVICE_AP_HOST=${RALLATO_DEVICE_AP_HOST:-127.0.0.1}
phone=${1:-}
models=$(echo "${@:2}" | tr ' ' ',')
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Drallato.phone="$phone" -Drallato.models="$models" \
  -Drallato.log="$out/backend.log" -Drallato.png="$out/rallato.png"
