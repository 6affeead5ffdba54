// Stand-in for Firebase components (not served from Maven Central): one registered component and the factory that builds it.
package com.google.firebase.components;

public final class Component<T> {
    private final ComponentFactory<T> factory;

    public Component(ComponentFactory<T> factory) {
        this.factory = factory;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }
}
