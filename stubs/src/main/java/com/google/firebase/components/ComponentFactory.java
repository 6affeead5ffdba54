// Stand-in for Firebase components (not served from Maven Central): builds one component from the container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
