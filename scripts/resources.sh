#!/usr/bin/env bash
# Build step run by Maven (generate-sources): support-library classes, R and the resource package.
#   $1: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-test

# The support AARs' classes join the compile class path (target/classes) and the run.
for aar in $T/aar/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$aar")" classes.jar && [ -s classes.jar ] && jar xf classes.jar) || true
  (cd "$d" && [ -d android ] && cp -r android ../../classes/) || true
done
# Android-PullToRefresh: an apklib (a zip of src/ and res/), compiled and packaged with the app.
if [ ! -d $T/ptr ]; then mkdir -p $T/ptr && (cd $T/ptr && jar xf ../pulltorefresh.apklib); fi

# androidx.test:monitor for Robolectric (an AAR that Maven leaves off the test class path).
for aar in $T/aar-test/monitor-*.aar; do
  (cd $T/aar-test && jar xf "$(basename "$aar")" classes.jar && mv classes.jar monitor-classes.jar)
done

python3 scripts/public.py src/main/res $T/ptr/res

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/ptr/res \
  -I "$1" -J $T/generated-sources/r \
  --extra-packages com.handmark.pulltorefresh.library \
  -F $T/resources.ap_

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.pelnevia.gqm
PROPS
