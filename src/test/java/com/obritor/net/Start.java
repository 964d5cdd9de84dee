/*
 * Runs StartRun through JUnitCore, prints each failure's stack trace, and exits with status 0 when
 * all tests passed or 1 otherwise.
 */
package com.obritor.net;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Runs StartRun, the README's start, and exits (Robolectric leaves a thread running). */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
