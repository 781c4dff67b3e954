#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class path and links the app's and the AARs' res with
# Debian's aapt into target/resources.ap_, which Robolectric loads. Run by Maven (generate-sources).
# Usage: android-prepare.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aar/exploded $t/generated-sources/r
mkdir -p $t/aar/exploded $t/classes $t/test-classes $t/generated-sources/r

# classes.jar and libs/*.jar of an AAR, unzipped into a class folder (META-INF/*.kotlin_module kept)
unpack_classes() {
  local aar=$1 dest=$2 tmp
  tmp=$(mktemp -d)
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  rm -rf "$tmp"
}

res_args=() packages=()
for aar in $t/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" $t/classes
  dir=$t/aar/exploded/$name
  unzip -qo "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -d "$dir/res" ] || continue
  # aapt1 reads older syntax: rewrite the copies without changing their meaning.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]+") format="[^"]+"#\1#g; s#<attr format="[^"]+" (name="android:)#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack_classes "$aar" $t/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
# The R classes of these two packages are committed with the ids that public.xml pins.
rm -f $t/generated-sources/r/com/talrilix/clone/R.java $t/generated-sources/r/androidx/recyclerview/R.java

# Where Robolectric finds the manifest and the linked resources.
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talrilix.clone
PROPS
