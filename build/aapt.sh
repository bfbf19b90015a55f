#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes), then runs Debian's aapt over the app's and the AARs' resources. aapt writes R.java
# for the app's package and, with the same ids, for every package that imports its own R, and the
# resources apk that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# Each AAR (copied by maven-dependency-plugin) unpacked under target/aars, its classes (and
# libs/*.jar) into target/classes, once per AAR.
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res_args=()
packages=()
for aar in "$T"/aars/*/; do
  stamp="$aar/.classes-unpacked"
  if [ ! -e "$stamp" ]; then
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes"
    done
    touch "$stamp"
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
done

# Packages of this project whose code imports its own R.
packages+=(com.belvovio.cardadapter com.belvovio.loading_dialog com.syvotro.android.confirm_dialog
           com.syvotro.android.slide_control com.syvotro.android.ui.switch_view com.belvovio.select_common_dialog com.belvovio.select_facility_dialog
           com.belvovio.select_office_area_dialog com.jalrovex.treelist com.garvira.libsportal
           com.syvotro.android.face.face_engine)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.belvovio.smart_logistics' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# The first commit holds its own Manifest class (the permission aapt writes it for): build that copy.
rm -f "$T/generated-sources/r/com/belvovio/smart_logistics/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belvovio.smart_logistics
PROPS
