#!/usr/bin/env bash
# Makes R for com.kwai.theater and for every package whose R the selected sources import or whose
# aar the build unpacks, and packages the resources for Robolectric (target/app.ap_ and
# com/android/tools/test_config.properties). Run by the build (pom.xml, generate-sources) from the
# project folder.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools

# Each aar once: unpacked to target/aar/<name>/, its classes.jar into target/aar-classes; a changed
# set of aars (a version moved) starts the unpacked copies anew. The classes folder starts anew from
# those each build, so that no class of an earlier selection hides a missing one.
SET=$(ls $T/aars | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aar-classes/.set 2>/dev/null)" != "$SET" ]; then
  rm -rf $T/aar $T/aar-classes $T/aar-res
fi
mkdir -p $T/aar-classes $T/aar $T/aar-res
echo "$SET" > $T/aar-classes/.set
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -d "$T/aar/$n" ]; then
    mkdir -p "$T/aar/$n" && (cd "$T/aar/$n" && jar xf "$OLDPWD/$a")
    if [ -f "$T/aar/$n/classes.jar" ]; then
      (cd $T/aar-classes && jar xf "$OLDPWD/$T/aar/$n/classes.jar" && { [ ! -d META-INF ] || find META-INF -mindepth 1 -maxdepth 1 ! -name "*.kotlin_module" -exec rm -rf {} +; })
    fi
  fi
done
rm -rf $T/classes && mkdir -p $T/classes && cp -r $T/aar-classes/. $T/classes/ && rm -f $T/classes/.set

# Library resources, copied once; attributes that the framework of the aapt here (API 29) lacks are
# dropped from the copies, but a styleable's own reference to one is declared as a plain attribute of
# the same R name (android_lStar), so that the R field the library reads stays.
RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -d "$T/aar-res/$n" ]; then
      rm -rf "$T/aar-res/tmp" && cp -r "$d/res" "$T/aar-res/tmp"
      { grep -rlE 'android:(lStar|fontVariationSettings|ttcIndex)' "$T/aar-res/tmp" || true; } \
        | xargs -r sed -i -E -e 's#<attr name="android:(lStar|fontVariationSettings|ttcIndex)"[[:space:]]*/>#<attr name="android_\1" format="float|integer|string"/>#' \
          -e '/android:(lStar|fontVariationSettings|ttcIndex)/d'
      # ids as items; an android: attribute named again in a styleable may not give a format to this aapt
      find "$T/aar-res/tmp" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
      rm -rf "$T/aar-res/tmp"/*-v3[1-9]* "$T/aar-res/tmp"/*-v[4-9][0-9]*
      mv "$T/aar-res/tmp" "$T/aar-res/$n"
    fi
    RES_ARGS+=(-S "$T/aar-res/$n")
  fi
done

# Packages whose R the sources name.
T_KINDS='anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml'
while read -r p; do PKGS+=("$p"); done < <(
  { grep -rhoE '^import +([a-z_][a-zA-Z0-9_]*\.)+R(\.[a-z]+)?(;|\s*$)' $T/src stubs 2>/dev/null \
      | sed -E 's/^import +//; s/\.R(\.[a-z]+)?(;|\s*$)//'
    grep -rhoE "\b([a-z_][a-z0-9_]*\.)+R\.($T_KINDS)\b" $T/src stubs 2>/dev/null \
      | sed -E 's/\.R\.[a-z]+$//'
    # A file that names R without importing one uses its own package's R.
    grep -rLE '^import +([a-z_][a-zA-Z0-9_]*\.)+R(;|\s*$)' $T/src 2>/dev/null \
      | xargs -r grep -lE "(^|[^.A-Za-z0-9_])R\.($T_KINDS)\." 2>/dev/null \
      | xargs -r grep -hm1 -E '^package +' | sed -E 's/^package +//; s/ *;.*$//'; } | sort -u)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vxE 'com\.kwai\.theater|android' | sort -u | paste -sd: -)

rm -rf $T/r-new && mkdir -p $T/r-new
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets -I $FRAMEWORK \
  ${EXTRA:+--extra-packages "$EXTRA"} -J $T/r-new -F $T/app.ap_

# R files of packages no longer made go; only changed R files are replaced, so that an unchanged build stays up to date.
(cd $T/generated-sources/r && find . -name R.java) | while read -r f; do
  [ -f "$T/r-new/$f" ] || rm -f "$T/generated-sources/r/$f"
done
(cd $T/r-new && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"
    cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.kwai.theater
EOF
