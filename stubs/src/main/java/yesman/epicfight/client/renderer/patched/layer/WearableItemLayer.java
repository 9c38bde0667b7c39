// Stand-in for Epic Fight's armor layer, the mixins' target; it renders nothing here.
package yesman.epicfight.client.renderer.patched.layer;

public class WearableItemLayer {
}
