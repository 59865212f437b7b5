package unnamed;

/**
 * A cloud drifting up the game screen.
 */
final class Cloud {

	int y;
}
