#!/usr/bin/env bash
# Compiles the whole tree, none left out, and prints how many errors are left and in which files.
cd "$(dirname "$0")/.."
mvn -B -ntp -q -Pwhole compile 2>&1 | grep -oE '^\[ERROR\] /[^:]+\.java:\[' | sed -E 's|^\[ERROR\] .*/src/main/java/||; s|:\[$||' \
  | sort | uniq -c | sort -rn | awk '{ n += $1; print } END { print n + 0, "errors in", NR, "files" }'
