package debugpower

/** How the current's sign relates to charging: as documented, flipped, or not to be trusted. */
enum class SignState { NORMAL, INVERTED, UNRELIABLE }
