#!/usr/bin/env bash
# Build step run by Maven (generate-sources): the stand-in of the native indoor engine
# (stubs/native/InDoor.c) as target/native/libInDoor.so, found by the tests through
# -Djava.library.path.
#   $1: the JDK home whose include/ holds jni.h.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/native
gcc -shared -fPIC -O1 -I"$1/include" -I"$1/include/linux" stubs/native/InDoor.c \
  -o target/native/libInDoor.so -lm
