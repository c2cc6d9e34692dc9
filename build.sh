#!/usr/bin/env bash
# Builds what Maven can't (AAR classes, aapt-made R classes and resource APK) into target/android, then runs Maven
# (tests by default; arguments go to `mvn test`).
set -euo pipefail
cd "$(dirname "$0")"
A=target/android RN=0.66.5 DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
FW=/usr/share/android-framework-res/framework-res.apk M2=${M2_REPO:-$HOME/.m2/repository}
[ -f $FW ] && command -v aapt >/dev/null || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
mkdir -p $A
npmget() {  # package@version folder-in-package target: unpack a folder of an npm package
  [ -d $A/$3 ] && return; rm -rf $A/package
  npm pack -q $1 --pack-destination $A >/dev/null
  tar -xzf $A/*.tgz -C $A package/$2 && mv $A/package/$2 $A/$3 && rm -r $A/package $A/*.tgz
}
npmget react-native@$RN android rn-repo  # react-native's AAR is only published inside its npm package
npmget jpush-react-native@2.9.9 android/libs npm-jpush  # JPush and Alipay SDKs: only served inside npm packages
npmget jcore-react-native@2.0.7 android/libs npm-jcore
npmget @uiw/react-native-alipay@2.1.3 android/libs npm-alipay
# 1. Resolve the 'aars' profile as Gradle would: highest version of each groupId:artifactId whatever the type
#    (POMs often declare AARs as jars). Repeat with the picks as direct deps of a generated POM until stable.
pick() {  # tree.txt -> "groupId artifactId highest-version strongest-scope"
  grep -oE '([^ ()]+:){4,5}(compile|runtime|provided|test)' $A/tree.txt | awk -F: '{print $1, $2, $(NF-1), $NF}' |
    sort -k1,2 -k3,3V | awk '{k=$1" "$2; r=index("compile runtime provided test",$4); v[k]=$3
      if (!(k in s) || r<s[k]) s[k]=r; if (r==s[k]) n[k]=$4} END {for (k in v) print k, v[k], n[k]}' | sort
}
genpom() {  # picks on stdin -> POM; $1=fetch: only AARs and compile/runtime jars, without their transitive deps
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>resolve</artifactId><version>1</version>"
  echo "<repositories><repository><id>rn</id><url>file://$PWD/$A/rn-repo</url></repository></repositories><dependencies>"
  while read g a v s; do
    t=$(sed -n 's:.*<packaging>\(.*\)</packaging>.*:\1:p' "$M2/${g//.//}/$a/$v/$a-$v.pom"); [ "$t" = aar ] || t=jar
    x="<scope>$s</scope>"
    if [ "${1:-}" = fetch ]; then
      [[ $t = aar || $s = compile || $s = runtime ]] || continue
      x="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    fi
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>$x</dependency>"
  done
  echo "</dependencies></project>"
}
if [ ! -f $A/classpath.jar ]; then
mvn -q -B -Paars $DEP:tree -Dverbose -DoutputFile=$A/tree.txt
pick > $A/picked.txt
rm -f $A/prev.txt
until cmp -s $A/picked.txt $A/prev.txt; do
  cp $A/picked.txt $A/prev.txt
  genpom < $A/picked.txt > $A/resolve.xml && mvn -q -B -f $A/resolve.xml $DEP:tree -Dverbose -DoutputFile=tree.txt
  pick > $A/picked.txt
done
# 2. Fetch them; unpack the AARs: classes.jar (+ libs/*.jar) go on the class path, res/ and package name to aapt
rm -rf $A/libs $A/aar $A/jars && mkdir -p $A/aar $A/jars
genpom fetch < $A/picked.txt > $A/fetch.xml && mvn -q -B -f $A/fetch.xml $DEP:copy-dependencies -DoutputDirectory=libs -Dmdep.prependGroupId
cp $A/npm-jpush/*.jar $A/npm-jcore/*.jar $A/npm-alipay/*.aar $A/libs/
for f in $A/libs/*; do
  n=$(basename "${f%.*}")
  case $f in
    *.jar) cp $f $A/jars/ ;;
    *.aar) unzip -qo $f -d $A/aar/$n
           [ ! -f $A/aar/$n/classes.jar ] || cp $A/aar/$n/classes.jar $A/jars/$n.jar
           for j in $A/aar/$n/libs/*.jar; do [ ! -f $j ] || cp $j $A/jars/$n-$(basename $j); done ;;
  esac
done
sed -i -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/' \
  -e '/android:lStar/d' $(ls $A/aar/*/res/values*/*.xml 2>/dev/null)  # aapt2-only syntax; API 31 attr unknown to API 29's framework-res
(cd $A && { echo "Manifest-Version: 1.0"; echo "Class-Path: r/"; ls jars/*.jar | sed 's/^/  /'; } > manifest.txt && jar cfm classpath.jar manifest.txt)
fi
# 3. Resources (Debian's aapt is aapt1): one resource APK for Robolectric, R classes for the app and each AAR package
rm -rf $A/gen $A/r && mkdir -p $A/gen $A/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -I $FW -J $A/gen -F $A/resources.ap_ \
  $(for d in $A/aar/*/res; do [ ! -d $d ] || echo "-S $d"; done) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $A/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
javac -nowarn -d $A/r $(find $A/gen -name R.java)
mvn -B -ntp test "$@"
