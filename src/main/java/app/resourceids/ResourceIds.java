/*
 * Two fixed public int arrays of constant values, named as resource IDs; nothing in this class
 * reads them.
 */
package app.resourceids;

public final class ResourceIds {
    public static final int[] otherResourceIds = {2130968911, 2130968925, 2130969356, 2130969465, 2130969466, 2130969802};
    public static final int[] resourceIds = {2130968629, 2130968668, 2130968670, 2130968687, 2130968820, 2130968857, 2130969148,
            2130969353, 2130969542, 2130969725};
}
