/*
 * build runs the subclass's configure against a fresh ConfigCollector and returns that collector's
 * result; being final, it cannot be overridden.
 */
package builder;

import model.BuildResult;

import sink.ConfigSink;

import collect.ConfigCollector;

import base.BaseComponent;

public abstract class ConfigurableBuilder extends BaseComponent {
    public final BuildResult build() {
        ConfigCollector collector = new ConfigCollector();
        configure(collector);
        return collector.result;
    }

    public abstract void configure(ConfigSink sink);
}
