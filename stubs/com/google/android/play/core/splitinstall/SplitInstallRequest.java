/*
 * Stand-in for Play feature delivery's install request (see SplitInstallManager): the modules to
 * install.
 */
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

public class SplitInstallRequest {

    private final List<String> modules;

    private SplitInstallRequest(List<String> modules) {
        this.modules = modules;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getModuleNames() {
        return modules;
    }

    /**
     * The Play builder also adds languages; this one takes only modules.
     */
    public static class Builder {

        private final List<String> modules = new ArrayList<>();

        public Builder addModule(String moduleName) {
            modules.add(moduleName);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(modules);
        }
    }
}
