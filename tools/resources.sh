#!/bin/bash
# Unpacks the AARs that copy-dependencies put under target/aars: their classes go to
# target/classes (androidx.test ones, which Robolectric brings, to target/aar-test-classes, which
# surefire adds to the tests' class path), their
# res/ folders and manifests are kept, and aapt makes R for the app and for every AAR package.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/aar-test-classes $T/aar-res $T/generated-sources/r
RES_ARGS=(-S src/main/res)
PACKAGES=()
for aar in $(find $T/aars -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest=$T/classes
  case "$aar" in */androidx/test/*) dest=$T/aar-test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} -J $T/generated-sources/r -F $T/resources.ap_
