#!/usr/bin/env bash
# Builds the game, starts the score server stand-in (stubs/ScoreServer.java) on 127.0.0.1 and opens
# the game in MicroEmulator at 240x320; the game reaches the stand-in as its HTTP proxy.
set -e
cd "$(dirname "$0")"
PORT=${SCORE_PORT:-8765}
mvn -q package -DskipTests
java -cp target/classes ScoreServer "$PORT" &
trap 'kill $!' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "target/classes:target/lib/*" \
	org.microemu.app.Main --resizableDevice 240 320 ValentinesHeart_N240_320
