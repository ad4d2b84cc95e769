#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aars (named group.artifact-version) (classes into target/classes, resources kept apart),
# taking the jetified copy from <build dir>/jetified where the build made one (ucrop),
# then runs Debian's aapt once: R.java for the app and for every library package, and the resource apk
# that Robolectric loads (named in test_config.properties).
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/unpacked" "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
stamp="$out/unpacked/.done"
if [ ! -f "$stamp" ]; then
  for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$out/jetified/$name.aar" ] && aar="$out/jetified/$name.aar"
    dir="$out/unpacked/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    # aapt v1 does not know aapt2's short <id name=".."/> form
    if [ -d "$dir/res" ]; then
      { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
  done
  touch "$stamp"
fi
res_args=() packages=()
for dir in "$out"/unpacked/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # the first commit's own R serves fm.jiecao.jcvideoplayer_lib
  [ -n "$pkg" ] && [ "$pkg" != fm.jiecao.jcvideoplayer_lib ] && packages+=("$pkg")
done
rm -rf "$out/generated-sources/r" "$out/resources.ap_"; mkdir -p "$out/generated-sources/r"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" "${assets[@]}" -F "$out/resources.ap_" 2>&1 | grep -vE 'no default translation|nothing matches overlay|libpng warning' || true
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.evridor.shortvideo.videomaker.likevideo
PROPS
