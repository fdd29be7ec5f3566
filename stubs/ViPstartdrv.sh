#!/bin/sh
# Stand-in for the MA9 driver's start script: starts the stand-in driver (MA9Driver.java) on the
# project's bin/ classes. Everything it prints goes to stubs/driver.log, never to the caller's
# pipes; started by hand in a terminal it reads touches from standard input.
cd "$(dirname "$0")" || exit 1
exec java -cp ../bin MA9Driver.java >>driver.log 2>&1
