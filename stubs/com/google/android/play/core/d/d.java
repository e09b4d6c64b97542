/*
 * Stand-in for Play feature delivery's install request (see b_2): the modules to install.
 */
package com.google.android.play.core.d;

import java.util.ArrayList;
import java.util.List;

public class d {

    private final List<String> modules;

    private d(List<String> modules) {
        this.modules = modules;
    }

    public static a_2 a() {
        return new a_2();
    }

    public List<String> b() {
        return modules;
    }

    public static class a_2 {

        private final List<String> modules = new ArrayList<>();

        public a_2 a(String moduleName) {
            modules.add(moduleName);
            return this;
        }

        public d a() {
            return new d(modules);
        }
    }
}
