#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after the dependency plugin copied the AARs
# into target/aar/main (compile scope) and target/aar/test (all scopes; only those not in main are used).
# 1. each AAR is unzipped into target/aar/<scope>/<name>/; its classes.jar (and libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
# 2. aapt: R.java for the app and every AAR package -> target/generated-sources/r, resources -> target/resources.ap_
# 3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
t="$base/target"
manifest="$base/src/main/AndroidManifest.xml"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unzip_jars() { # $1 = AAR folder, $2 = destination
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
}

for f in "$t"/aar/*/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aar/main/*/; do
  aar=${aar%/}
  unzip_jars "$aar" "$t/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$t"/aar/test/*/; do
  aar=${aar%/}
  [ -d "$aar" ] && [ ! -d "$t/aar/main/${aar##*/}" ] && unzip_jars "$aar" "$t/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$t/generated-sources/r" \
  -M "$manifest" \
  "${res_args[@]}" \
  -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
PROPS
