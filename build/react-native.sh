#!/usr/bin/env bash
# Installs React Native's prebuilt aar, which the npm registry's react-native package ships (no
# Maven registry here serves it), into the local Maven repository as
# com.facebook.react:react-native:0.70.15:aar, once. Run before mvn by .ci/run and the README's
# commands. The aar's own dependencies are listed in pom.xml (deps krn) as far as the code needs them.
set -euo pipefail
V=0.70.15
REPO=${MAVEN_REPO:-$HOME/.m2/repository}
[ -f "$REPO/com/facebook/react/react-native/$V/react-native-$V.aar" ] && exit 0
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
(cd "$TMP" && npm pack --silent "react-native@$V" >/dev/null)
A=package/android/com/facebook/react/react-native/$V/react-native-$V-release.aar
tar xzf "$TMP/react-native-$V.tgz" -C "$TMP" "$A"
mvn -B -q -Dmaven.repo.local="$REPO" install:install-file -Dfile="$TMP/$A" -DgroupId=com.facebook.react \
  -DartifactId=react-native -Dversion=$V -Dpackaging=aar -DgeneratePom=true
