/*
 * Keeps one static Dagger graph built from SurpriseModule; init must run before inject, as graph
 * starts null.
 */
package net.elsavex.dagger;

import dagger.ObjectGraph;

import net.elsavex.application.ElsaVexApplication;

public class Injector {

    public static ObjectGraph graph;

    public static void init(ElsaVexApplication application) {
        graph = ObjectGraph.create(new SurpriseModule(application));
    }

    public static void inject(Object object) {
        graph.inject(object);
    }
}
