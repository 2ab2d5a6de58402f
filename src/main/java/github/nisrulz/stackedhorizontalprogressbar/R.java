package github.nisrulz.stackedhorizontalprogressbar;

/**
 * Class containing all the Resource Ids for the library aar
 *
 */
public final class R {

    private R() {

    }

    public static final class color {

        /**
         * Mapping to Application's resources R.color
         */
        public static final int colorAccent= 0x7f06002f;

        /**
         * Mapping to Application's resources R.color
         */
        public static final int colorPrimary= 0x7f060030;

        /**
         * Mapping to Application's resources R.color
         */
        public static final int colorPrimaryDark= 0x7f060031;

        /**
         * Mapping to Application's resources R.color
         */
        public static final int shpbr_background= 0x7f0600d2;

        /**
         * Mapping to Application's resources R.color
         */
        public static final int shpbr_primary_progress= 0x7f0600d3;

        /**
         * Mapping to Application's resources R.color
         */
        public static final int shpbr_secondary_progress= 0x7f0600d4;

        private color() {

        }

    }

    public static final class drawable {

        /**
         * Mapping to Application's resources R.drawable
         */
        public static final int stacked_horizontal_progress= 0x7f08009f;

        private drawable() {

        }

    }

}
