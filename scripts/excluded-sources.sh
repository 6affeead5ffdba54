#!/bin/bash
# scripts/excluded-sources.sh : rewrites excluded-sources.txt with exactly the files of src/main/java that
# don't compile now (kotlinc 1.9.24 then javac, repeated, dropping failing files until none fail).
# Run from the project root after `mvn -B -ntp test` (for the generated R classes and the stubs); it installs
# the library modules into the local Maven repository to get the app's compile class path (target-cp.txt).
# Errors of the last round: /tmp/fx-NAME/work/{klog,jlog}.txt.
set -u
R=$(pwd); N=$(basename "$R")
mvn -B -ntp -q -pl android-libs,stubs,stubs/server -am install -DskipTests >/dev/null &&
  mvn -B -ntp -q -pl app dependency:build-classpath -Dmdep.outputFile=$R/target-cp.txt -Dmdep.includeScope=compile >/dev/null || exit 1
M=~/.m2/repository/org/jetbrains/kotlin
KC="$M/kotlin-compiler/1.9.24/kotlin-compiler-1.9.24.jar:$M/kotlin-stdlib/1.9.24/kotlin-stdlib-1.9.24.jar:$M/kotlin-script-runtime/1.9.24/kotlin-script-runtime-1.9.24.jar:$M/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$HOME/.m2/repository/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$HOME/.m2/repository/org/jetbrains/annotations/13.0/annotations-13.0.jar"
CP="$(cat $R/target-cp.txt | tr ':' '\n' | grep -v test-parameter-injector | tr '\n' ':')$R/stubs/target/classes:$M/kotlin-stdlib/1.9.24/kotlin-stdlib-1.9.24.jar"
GEN=$R/app/target/generated-sources/aapt
W=/tmp/fx-$N/work
excl=/tmp/fx-$N/excluded.txt
mkdir -p /tmp/fx-$N; : > $excl
cd $R
for it in $(seq 1 40); do
  rm -rf $W; mkdir -p $W/src $W/kout $W/jout
  find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort | grep -vxF -f $excl > $W/files.txt
  while read f; do mkdir -p $W/$(dirname $f); cp "$f" "$W/$f"; done < $W/files.txt
  SRC=$W/src/main/java
  find $SRC -name '*.kt' > $W/kt.txt; find $SRC -name '*.java' > $W/java.txt
  if [ -s $W/kt.txt ]; then
    java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xsuppress-version-warnings \
      -cp "$CP" -d $W/kout $SRC $GEN > $W/klog.txt 2>&1
    grep -oE "^(error: )?$W/src/main/java/[^:]+\.kt" $W/klog.txt | sed "s#^error: ##; s#$W/##" | sort -u > $W/kbad.txt
    if [ -s $W/kbad.txt ]; then cat $W/kbad.txt >> $excl; echo "round $it: kotlin files failing $(wc -l < $W/kbad.txt)"; continue; fi
    # a Java class whose supertype is missing fails kotlinc without naming a file: leave that class out
    grep -oE 'class [A-Za-z0-9_.$]+, unresolved supertypes' $W/klog.txt | sed -E 's/class ([^,$]+).*/\1/; s#\.#/#g; s#^#src/main/java/#; s#$#.java#' | sort -u > $W/kbad.txt
    if [ -s $W/kbad.txt ]; then cat $W/kbad.txt >> $excl; echo "round $it: java supertypes failing kotlin $(wc -l < $W/kbad.txt)"; continue; fi
    grep -q 'error:' $W/klog.txt && { echo "kotlin errors not tied to a file:"; grep error: $W/klog.txt | head; }
  fi
  javac -nowarn -Xmaxerrs 100000 -proc:none --release 17 -encoding UTF-8 -cp "$CP:$W/kout" -d $W/jout @$W/java.txt $(find $GEN -name '*.java') > $W/jlog.txt 2>&1
  grep -oE "^$W/src/main/java/[^:]+\.java:[0-9]+: error" $W/jlog.txt | sed -E "s#^$W/##; s#:[0-9]+: error##" | sort -u > $W/jbad.txt
  if [ -s $W/jbad.txt ]; then cat $W/jbad.txt >> $excl; echo "round $it: java files failing $(wc -l < $W/jbad.txt)"; continue; fi
  grep -q 'error' $W/jlog.txt && { echo "java errors not tied to a first-commit file:"; grep error $W/jlog.txt | head; }
  echo "fixpoint at round $it: $(wc -l < $W/files.txt) files compile"; break
done
sort -u $excl > $R/excluded-sources.txt
