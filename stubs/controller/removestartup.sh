#!/bin/sh
# Stand-in for the MA9 driver's "run at system boot" removal: deletes the registration that
# setstartup.sh recorded.
cd "$(dirname "$0")" || exit 1
rm -f startup.registered
