package debugpower

/** Whether voltage readings are fine-grained or come in coarse steps (which widens power tolerances). */
enum class VoltageResolution { NORMAL, COARSE }
