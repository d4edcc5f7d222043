// Stand-in for Android Maps Extensions' ClusteringSettings (com.androidmapsextensions): the map
// renderer is not rebuilt here. Given to a map, it turns clustering on with its provider.
package com.androidmapsextensions;

public class ClusteringSettings {

    ClusterOptionsProvider clusterOptionsProvider;

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
        clusterOptionsProvider = provider;
        return this;
    }
}
