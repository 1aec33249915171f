/*
 * Turns an IpcComponent annotation into a list of ComponentInfo entries, at most one per declared
 * name. The component's type chooses the factory: provider types use createProvider, while
 * activity and service types use createActivityOrService. Each factory call gets the owner, a null
 * second argument, the name and the process name.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import com.heytap.msp.ipc.annotation.IpcComponent;

import java.util.ArrayList;
import java.util.List;

public class ComponentParser {
    public static List<ComponentInfo> parse(IpcComponent ipcComponent) {
        List<ComponentInfo> list = new ArrayList<ComponentInfo>();
        // A null annotation, or a type other than the three handled here, yields an empty list
        // rather than null.
        if (ipcComponent != null) {
            switch (ipcComponent.getType()) {
                case PROVIDER: {
                    for (String name : ipcComponent.getNames()) {
                        ComponentInfo info = ComponentInfo.createProvider(
                                ipcComponent.getOwner(), null, name, ipcComponent.getProcessName());
                        // Null factory results are dropped, so the list can be shorter than the
                        // names.
                        if (info != null) {
                            list.add(info);
                        }
                    }
                    break;
                }
                // Activity and service share one branch because both are built by the same
                // factory.
                case ACTIVITY:
                case SERVICE: {
                    for (String name : ipcComponent.getNames()) {
                        ComponentInfo info = ComponentInfo.createActivityOrService(
                                ipcComponent.getOwner(), null, name, ipcComponent.getProcessName());
                        if (info != null) {
                            list.add(info);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return list;
    }
}
