#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the Android libraries that Maven copied to
# target/libs, then runs Debian's aapt for R.java (the app's and the libraries') and the resource
# package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r $t/generated-sources/vpi
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/generated-sources/vpi/com/viewpagerindicator
for f in $t/libs/*.aar; do
    name=$(basename "$f" .aar)
    unzip -qo "$f" -d "$t/aar/$name"
    unzip -qo "$t/aar/$name/classes.jar" -d $t/classes
done
# The apklib's bundled support-v4 jar stays out; of its sources only what the app uses is compiled.
unzip -qo $t/libs/library.apklib -d $t/aar/viewpagerindicator -x 'libs/*'
cp $t/aar/viewpagerindicator/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java \
    $t/generated-sources/vpi/com/viewpagerindicator/
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets \
    -S src/main/res -S $t/aar/appcompat-v7/res -S $t/aar/recyclerview-v7/res -S $t/aar/viewpagerindicator/res \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:com.viewpagerindicator \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
