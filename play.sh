#!/usr/bin/env bash
# Starts the stand-in score and ad server (stubs/) and then the game in MicroEmulator's phone window.
# Usage: ./play.sh [Yes|No]   the stand-in's answer to "are ads on?" (default No)
set -e
cd "$(dirname "$0")"
port=${PORT:-8099}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/StandInServer.java "$port" "${1:-No}" &
server=$!
trap 'kill $server' EXIT
sleep 2
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
	org.microemu.app.Main --device org/microemu/device/large/device.xml --rms file \
	com.dortavex.template.HitTheBeavers --propertiesjad src/main/jad/HitTheBeavers.jad
