#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars (their classes onto the classpath), then builds
# R for every package and the resource table that Robolectric reads, with Debian's aapt.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"
[ -d stubs/res ] && RES="$RES -S stubs/res"
PKGS="com.spdev.app.cleaner:com.etlib.ad.lib:com.willy.ratingbar"
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$PKGS"
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.pellatia.app.cleaner
END
