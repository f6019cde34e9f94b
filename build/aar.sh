#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class paths (target/classes, and target/test-classes for those under target/aar/test), and links
# their res with the app's through Debian's aapt into R.java files and a resource apk for
# Robolectric, which finds them through com/android/tools/test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aar.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=() packages=()
for aar in "$aars"/*.aar "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  [ -d "$dir" ] || { mkdir -p "$dir" && (cd "$dir" && jar xf "$aar"); }
  out=$target/classes
  [[ $aar == "$aars/test/"* ]] && out=$target/test-classes
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.vallaria.notificationlockscreen
PROPS
