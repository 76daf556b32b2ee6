#!/usr/bin/env bash
# Builds the wifi device stand-in (see wifi_vista.c) as stubs/wifi/lib/libwifi_vista.so, the name
# that System.loadLibrary("wifi_vista") looks for on java.library.path.
set -euo pipefail
cd "$(dirname "$0")"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p lib
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" wifi_vista.c -o lib/libwifi_vista.so
