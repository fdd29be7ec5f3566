#!/bin/sh
# Stand-in for the MA9 driver's factory reset: removes the stand-in driver's saved configuration
# and the shared table, so the next start begins clean.
cd "$(dirname "$0")/.." || exit 1
rm -f driver.cfg /tmp/MA9SharedTable.mem
