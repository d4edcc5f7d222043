// Stand-in for Android Maps Extensions' ClusterOptionsProvider (com.androidmapsextensions): the map
// renderer is not rebuilt here. Asked by the map for the look of markers that fall together.
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {

    ClusterOptions getClusterOptions(List<Marker> markers);
}
