/*
 * Creates the console's output routers section by section and registers each section as a named
 * child group of this node. Every router built here receives the same GroupList, which
 * RoutingMap.buildRouting produces at the start of the constructor, so all of them resolve sources
 * against one set of groups. Once the arrays are filled, buildGroups gathers the sections into
 * routingTree. RoutingMap reads routingTree in getTracks and createSnapshot.
 */
package blob.routing6;

import blob.console.Console;
import blob.property.PropertyNode;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;

import java.util.Arrays;

public final class RouterSources extends PropertyNode {
    /**
     * Group ids here do not follow insertion order: Stage Con is added after Module but carries id
     * 5.
     */
    public final GroupList<ConfigurablePort> routingTree;
    /**
     * The array lengths fix how many outputs each section has, for example 48 for each AES network
     * port and 64 each for card and module.
     */
    public final OutputRouter[] localOutputs = new OutputRouter[8];
    public final OutputRouter[] auxOutputs = new OutputRouter[8];
    public final OutputRouter[] aesOutputs = new OutputRouter[2];
    public final OutputRouter[] aesAOutputs = new OutputRouter[48];
    public final OutputRouter[] aesBOutputs = new OutputRouter[48];
    public final OutputRouter[] aesCOutputs = new OutputRouter[48];
    public final OutputRouter[] stageConnectOutputs = new OutputRouter[32];
    public final OutputRouter[] usbOutputs = new OutputRouter[48];
    public final OutputRouter[] cardOutputs = new OutputRouter[64];
    public final OutputRouter[] moduleOutputs = new OutputRouter[64];
    public final OutputRouter[] userOutputs = new OutputRouter[24];
    public final OutputRouter[] oscOutputs = new OutputRouter[2];
    public final OutputRouter[] recOutputs  = new OutputRouter[4];


    public RouterSources(Console ctx, RoutingMap list) {
        // Built once and shared by every router below; each OutputRouter looks into it by group
        // index and input number.
        final GroupList<Port> routes = list.buildRouting();
        for (int j = 0; j < this.localOutputs.length; ++j) {
            this.localOutputs[j] = new OutputRouter(ctx, routes, "LCL", "Local", j);
        }
        // The child name is the section's key under this node. RoutingMap uses the same names for
        // its matching input sections.
        this.addChild(createGroup(Arrays.asList(localOutputs), "local"), false);
        for (int j = 0; j < this.auxOutputs.length; ++j) {
            this.auxOutputs[j] = new OutputRouter(ctx, routes, "AUX", "Aux", j);
        }
        this.addChild(createGroup(Arrays.asList(auxOutputs), "aux"), false);
        for (int j = 0; j < this.aesOutputs.length; ++j) {
            this.aesOutputs[j] = new OutputRouter(ctx, routes, "AES", "AES", j);
        }
        this.addChild(createGroup(Arrays.asList(aesOutputs), "aes"), false);
        for (int j = 0; j < this.aesAOutputs.length; ++j) {
            this.aesAOutputs[j] = new OutputRouter(ctx, routes, "A", "A", j);
        }
        this.addChild(createGroup(Arrays.asList(aesAOutputs), "aesA"), false);
        for (int j = 0; j < this.aesBOutputs.length; ++j) {
            this.aesBOutputs[j] = new OutputRouter(ctx, routes, "B", "B", j);
        }
        this.addChild(createGroup(Arrays.asList(aesBOutputs), "aesB"), false);
        for (int j = 0; j < this.aesCOutputs.length; ++j) {
            this.aesCOutputs[j] = new OutputRouter(ctx, routes, "C", "C", j);
        }
        this.addChild(createGroup(Arrays.asList(aesCOutputs), "aesC"), false);
        for (int j = 0; j < this.stageConnectOutputs.length; ++j) {
            this.stageConnectOutputs[j] = new OutputRouter(ctx, routes, "SC", "SC", j);
        }
        this.addChild(createGroup(Arrays.asList(stageConnectOutputs), "stageConnect"), false);
        for (int j = 0; j < this.usbOutputs.length; ++j) {
            this.usbOutputs[j] = new OutputRouter(ctx, routes, "USB", "USB", j);
        }
        this.addChild(createGroup(Arrays.asList(usbOutputs), "usb"), false);
        for (int j = 0; j < this.cardOutputs.length; ++j) {
            this.cardOutputs[j] = new OutputRouter(ctx, routes, "CRD", "Card", j);
        }
        this.addChild(createGroup(Arrays.asList(cardOutputs), "card"), false);
        for (int j = 0; j < this.moduleOutputs.length; ++j) {
            this.moduleOutputs[j] = new OutputRouter(ctx, routes, "MOD", "Mod", j);
        }
        this.addChild(createGroup(Arrays.asList(moduleOutputs), "module"), false);
        for (int j = 0; j < this.oscOutputs.length; ++j) {
            this.oscOutputs[j] = new OutputRouter(ctx, routes, "OSC", "Osc", j);
        }
        this.addChild(createGroup(Arrays.asList(oscOutputs), "osc"), false);
        for (int j = 0; j < this.recOutputs.length; ++j) {
            // The REC prefix keys these routers as io.out.REC.1 to io.out.REC.4, and they are
            // labelled USB-Rec 1 to 4.
            this.recOutputs[j] = new OutputRouter(ctx, routes, "REC", "USB-Rec", j);
        }
        this.addChild(createGroup(Arrays.asList(recOutputs), "rec"), false);
        // Must run after every array is filled, because buildGroups copies the arrays' contents
        // into the tracks.
        this.routingTree = this.buildGroups();
    }

    /**
     * Builds the output tree with fixed ids: Local 0, Aux 1, AES A to C 2 to 4, Stage Con 5, USB
     * 6, Card 7, Module 8, USB Recorder 9, AES/EBU 10. oscOutputs is not included in it.
     */
    private GroupList<ConfigurablePort> buildGroups() {
        final GroupList<ConfigurablePort> list;
        (list = new GroupList<>()).addGroup(groupOfOutputs("Local", 0, localOutputs));
        list.addGroup(groupOfOutputs("Aux", 1, auxOutputs));
        list.addGroup(groupOfOutputs("AES/EBU", 10, aesOutputs));
        list.addGroup(groupOfOutputs("AES A", 2, aesAOutputs));
        list.addGroup(groupOfOutputs("AES B", 3, aesBOutputs));
        list.addGroup(groupOfOutputs("AES C", 4, aesCOutputs));
        list.addGroup(groupOfOutputs("USB", 6, usbOutputs));
        list.addGroup(groupOfOutputs("Card", 7, cardOutputs));
        list.addGroup(groupOfOutputs("Module", 8, moduleOutputs));
        list.addGroup(groupOfOutputs("Stage Con", 5, stageConnectOutputs));
        list.addGroup(groupOfOutputs("USB Recorder", 9, recOutputs));
        return list;
    }

    /**
     * The track gets an empty title, and its items are the routers in array order, so item 0 is
     * output 1 of the section.
     */
    private static Track<ConfigurablePort> groupOfOutputs(String name, int id, OutputRouter[] items) {
        final Track<ConfigurablePort> group;
        (group = new Track<>(name, id, ""))
                .items.addAll(Arrays.asList(items));
        return group;
    }
}
