#!/bin/sh
# Stand-in for the MA9 driver's "run at system boot" registration: records the start script in
# startup.registered beside this file; no real boot entry is made.
cd "$(dirname "$0")" || exit 1
echo "$(cd .. && pwd)/ViPstartdrv.sh" > startup.registered
