#!/bin/bash
# Unpacks the AARs in target/aars: their classes go to target/classes, their res/ to aapt.
# aapt writes R (for the app and each AAR with resources) and the resource apk that Robolectric loads.
set -e
t=$PWD/target
pkg=com.zennora.password.show.keymaster.kv
res=(-S src/main/res)
extra=
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename $a .aar)
    rm -rf $d && mkdir -p $d && (cd $d && jar xf $a)
    [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
    [ -d $d/res ] && res+=(-S $d/res)
    [ -s $d/R.txt ] && extra=$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages ${extra#:}} -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    $PWD/src/main/AndroidManifest.xml $t/resources.apk $pkg > $t/test-classes/com/android/tools/test_config.properties
