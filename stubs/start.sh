#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in server (stubs/server) on this machine.
#   bash stubs/start.sh [ActivityName] [key=value ...] [click=idName ...]
# ActivityName: a manifest activity (simple or qualified name); default the launcher. key=value: the values its
# own start() takes, in order (or plain string extras when it has none). click=: view ids to tap in turn.
set -euo pipefail
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
mkdir -p target
python3 stubs/server/server.py "$port" 2> target/server.log &
server=$!
trap 'kill $server 2>/dev/null' EXIT
activity=""; args=(); clicks=()
for a in "$@"; do
  case "$a" in
    click=*) clicks+=("${a#click=}") ;;
    *=*) args+=("$a") ;;
    *) activity=$a ;;
  esac
done
uid=$(python3 -c 'import json; u=json.load(open("stubs/server/data.json"))["user"]; print(u["uid"], u["token"], u["member_id"])')
read -r uid token member <<< "$uid"
status=0
mvn -B -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dserver.url="http://127.0.0.1:$port" -Dstart.uid="$uid" -Dstart.token="$token" -Dstart.member="$member" \
  -Dstart.activity="$activity" -Dstart.args="${args[*]:-}" -Dstart.click="${clicks[*]:-}" > target/start.log 2>&1 || status=$?
grep -E '^\[(screen|dialog|toast|screenshot)\]|^  [^ ]' target/start.log | grep -v '^  at ' || true
if [ $status -ne 0 ]; then
  echo "start failed:"; sed -n '4,12p' target/surefire-reports/com.tellerel.core.start.StartApp.txt 2>/dev/null || tail -20 target/start.log
fi
exit $status
