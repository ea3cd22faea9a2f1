#!/usr/bin/env bash
# Run by aars.xml: unpacks the AARs that Maven copied into $1/lib, joins their classes into
# $1/aar-classes.jar (androidx.test's monitor, for the tests, into $1/test-classes.jar), then links the
# app's resources with theirs through aapt: R.java into $1/generated/r, the resource apk, and the
# test_config.properties that tells Robolectric where manifest and resources are.
set -euo pipefail
out=$(cd "$1" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/unpacked" "$out/classes" "$out/test-classes" "$out/generated"
mkdir -p "$out/unpacked" "$out/classes" "$out/test-classes" "$out/generated/r" "$out/test-config/com/android/tools"

res_args=() packages=()
for file in "$out"/lib/*; do
  name=$(basename "$file"); name=${name%.*}
  dest="$out/classes"; [[ $name == androidx.test.monitor-* ]] && dest="$out/test-classes"
  case "$file" in
    *.jar) (cd "$dest" && jar xf "$file") ;;
    *.aar)
      mkdir -p "$out/unpacked/$name" && (cd "$out/unpacked/$name" && jar xf "$file")
      for jar in "$out/unpacked/$name"/classes.jar "$out/unpacked/$name"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
      done
      if [ -d "$out/unpacked/$name/res" ] && [ -n "$(ls -A "$out/unpacked/$name/res")" ]; then
        res_args+=(-S "$out/unpacked/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/unpacked/$name/AndroidManifest.xml" | head -1)")
      fi ;;
  esac
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
jar cf "$out/aar-classes.jar" -C "$out/classes" .
jar cf "$out/test-classes.jar" -C "$out/test-classes" .

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" --extra-packages "$extra" -J "$out/generated/r" -F "$out/resources.apk"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=evtatro.com.levelhead
PROPS
