#!/bin/bash
# Unpacks each fetched AAR into target/aar/<group.artifact> and its classes into target/classes.
set -e
t=$(cd "$(dirname "$0")" && pwd)/target
for f in "$t"/aar-files/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'
done
exit 0
