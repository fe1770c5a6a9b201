package com.taldavo.android.member.util;

import com.taldavo.android.member.entities.MemberAppData;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for dealing with version operations.
 */
public final class VersionUtils {
    /**
     * A class for representing one of the version ranges.
     */
    final static class VersionRange {
        private final Version min;                                   // inclusive (null means no lower bound)
        private final Version max;                                   // inclusive (null means no upper bound)
        
        VersionRange(Version min, Version max) {
            this.min = min;
            this.max = max;
        }
        
        /**
         * Checks if the range contains a given version.
         * @param ver the <code>Version</code> object to check
         * @return <code>true</code> if range contains <code>ver</code>
         */
        boolean contains(Version ver) {
            // Both bounds being null would throw here. The string constructor rejects that case.
            if (this.min == null)
                return this.max.compareTo(ver) >= 0;
            else if (this.max == null)
                return this.min.compareTo(ver) <= 0;
             else 
                 return (this.min.compareTo(ver) <= 0) && (this.max.compareTo(ver) >= 0); 
        }

        /**
         * Accepted forms: "A1.0.0" for an exact version, "A1.0.0-A2.0.0" for an inclusive range,
         * "-A2.0.0" with no lower bound, and "A1.0.0-" with no upper bound. The split uses the
         * first hyphen found.
         */
        VersionRange(String range) {
            int hyphen = range.indexOf('-');
            if (hyphen >= 0) {
                String minStr = range.substring(0, hyphen);
                String maxStr = range.substring(hyphen + 1);
                this.min = minStr.length() == 0 ? null : new Version(minStr);
                this.max = maxStr.length() == 0 ? null : new Version(maxStr);
                
                // A lone "-" has neither bound and is rejected.
                if (this.min == null && this.max == null)
                    throw new IllegalArgumentException("Bad version range \"" + range + "\"");
            }
            else {
                this.min = this.max = new Version(range);
            }
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            // An exact range prints as a single version, so the output can be parsed again by the
            // string constructor.
            if (this.min != null && this.max != null && this.min.equals(this.max))
                sb.append(this.min.toString());
            else {
                if (this.min != null)
                    sb.append(this.min.toString());
                sb.append('-');
                if (this.max != null)
                    sb.append(this.max.toString());
            }
            return sb.toString();
        }
    }
      
    /**
     * A class for encapsulating a set of version ranges.
     */
    final static class VersionSet {
        private final List<VersionRange> ranges = new ArrayList<VersionRange>();

        /**
         * Checks if the set contains a given version.
         * @param ver the <code>Version</code> object to check
         * @return <code>true</code> if set contains <code>ver</code>
         */
        boolean contains(Version ver) {
            for( VersionRange range: this.ranges)
            {
                if (range.contains(ver))
                    return true;
            }
            return false;
        }
        
        VersionSet(String set) {
            // The shortest valid set is a single version such as "A1.2.3", which is six characters
            // long.
            if (set == null || set.length() < 6)
                throw new IllegalArgumentException("Bad version set string \"" + set + "\"");
            
            // An empty entry between commas fails in the Version constructor and throws. Trailing
            // empty entries are dropped by split.
            String[] rangeStrs = set.split("\\,");
            for( String rangeStr: rangeStrs )
                this.ranges.add(new VersionRange(rangeStr));
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            for( VersionRange range: this.ranges )
            {
                if (sb.length() > 0)
                    sb.append(',');
                sb.append(range.toString());
            }
            return sb.toString();
        }
    }

    /**
     * A class for representing a version of a specific component.
     */
    final static class Version implements Comparable<Version>
    {
        private final VersionComponent component;
        private int major;
        private int minor;
        private int revision;        
        
        Version(VersionComponent component, int major, int minor, int revision)
        {
            this.component = component;
            this.major = major;
            this.minor = minor;
            this.revision = revision;
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Version))
                return false;
            
            Version v = (Version)o;
            // Components are enum constants, so comparing them by identity is enough.
            return (this.component == v.component) && (this.major == v.major) && (this.minor == v.minor) && (this.revision == v.revision);
        }
        
        public VersionComponent getComponent() {
            return component;
        }

        @Override
        public int hashCode() {
            // The shifts place the three numbers in different bit positions. Large values can
            // overlap, but the result stays consistent with equals.
            return this.component.hashCode() ^ (this.major << 24) ^ (this.minor << 16) ^ (this.revision << 8);
        }
        
        @Override
        public String toString() {
            // The leading "" forces string concatenation, so the code char is not added
            // numerically to major. For example, ANDROID 3.2.1 gives "A3.2.1".
            return "" + VersionComponent.getCode(this.component) + this.major + "." + this.minor + "." + this.revision;
        }

        /**
         * Compares this object with the specified object and indicates if this object is
         * less than, equal to, or greater than the specified object, based on the ordering
         * of the objects. Note that the other object must have the same component set
         * as <code>this</code>.
         */
        @Override
        public int compareTo(Version other) {
            // Versions of different components have no ordering, so a range check across
            // components throws instead of returning false.
            if (this.component != other.component)
                throw new IllegalArgumentException("Incompatible version components");
            
            if (this.major < other.major)
                return -1;
            else if (this.major > other.major)
                return 1;

            if (this.minor < other.minor)
                return -1;
            else if (this.minor > other.minor)
                return 1;
            
            if (this.revision < other.revision)
                return -1;
            else if (this.revision > other.revision)
                return 1;

            return 0;
        }

        /**
         * Parses a component code followed by major.minor.revision, for example "O4.1.0". An
         * unknown leading code throws in valueOf.
         */
        Version(String ver) {
            if (ver == null || ver.length() < 6)
                throw new IllegalArgumentException("Invalid version string \"" + ver + "\"");
            
            this.component = VersionComponent.valueOf(ver.charAt(0));
            // split drops trailing empty strings, so "A1.2." gives two parts and fails the count
            // check.
            String[] parts = ver.substring(1).split("\\.");
            if (parts.length != 3)
                throw new IllegalArgumentException("Invalid version string \"" + ver + "\"");
            
            try {
                this.major = Integer.parseInt(parts[0]);
            }
            catch(NumberFormatException e) {
                throw new IllegalArgumentException("Invalid version string \"" + ver + "\"");
            }
            
            try {
                this.minor = Integer.parseInt(parts[1]);
            }
            catch(NumberFormatException e) {
                throw new IllegalArgumentException("Invalid version string \"" + ver + "\"");
            }
            
            try {
                this.revision = Integer.parseInt(parts[2]);
            }
            catch(NumberFormatException e) {
                throw new IllegalArgumentException("Invalid version string \"" + ver + "\"");
            }
        }
    }
    
    /**
     * The different component types that we track.
     */
    enum VersionComponent {
        ONLINE_CARE('O'),
        UMBRELLA('U'),
        IOS('I'),
        ANDROID('A'),
        CLIENT('C');
        
        private final char code;
        
        VersionComponent(char code) {
             this.code = code;
        }
        
        /**
         * Takes a char and so is a separate overload from the generated valueOf(String).
         */
        static VersionComponent valueOf(char code) {
            for(VersionComponent component: VersionComponent.values()) {
                if (component.code == code)
                    return component;
            }
            throw new IllegalArgumentException("Bad code '" + code + "'");
        }
        
        static char getCode(VersionComponent component) {
            return component.code;
        }
    }
    
    /**
     * Determines whether there are version incompatibilities.
     * @param clientVer the client version (a component code followed by <code>\d+.\d+.\d+</code>)
     * @param clientRange the client range (expressed as a set of ranges using '-' and separated by commas)
     * @param serverVer the server version (a component code followed by <code>\d+.\d+.\d+</code>)
     * @param serverRange the server range (expressed as a set of ranges using '-' and separated by commas)
     * @return <code>true</code> if versions are compatible
     * @throws IllegalArgumentException if parameters are in bad format
     */
    public static boolean areVersionsCompatible(String clientVer, String clientRange, String serverVer, String serverRange) throws IllegalArgumentException
    {
        // Each side's range set must contain the other side's version. A component mismatch
        // between a range and a version throws IllegalArgumentException.
        Version clientVersion = new Version(clientVer);
        Version serverVersion = new Version(serverVer);
        VersionSet clientRanges = new VersionSet(clientRange);
        VersionSet serverRanges = new VersionSet(serverRange);
        
        // For example, client "A3.0.0" with range "O4.0.0-" and server "O4.2.0" with range
        // "A2.0.0-A3.5.0" gives true.
        return clientRanges.contains(serverVersion) && serverRanges.contains(clientVersion);
    }

    /**
     * Simple helper method which consults the installation configuration to determine capabilities.
     * @param versionSet the set of version ranges that support the feature
     * @return boolean - true if feature is supported for this version
     */
    public static boolean isFeatureSupported(VersionSet versionSet) {
        // Any runtime failure, such as missing configuration, a malformed version or a component
        // mismatch, reports the feature as unsupported.
        try {
            String currentVersion =
                    MemberAppData.getInstance().getInstallationConfiguration().getVersion();
            return versionSet.contains(new Version(currentVersion));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Checks whether a version lies within a set of version ranges.
     * @param version the version string to check
     * @param versionSet comma delimited list of version abbreviations with ranges
     * @return boolean - true if the version is contained in the set
     */
    public static boolean isVersionSupportedBySet(String version, String versionSet) {
        // Unlike isFeatureSupported, bad input here throws IllegalArgumentException.
        return new VersionSet(versionSet).contains(new Version(version));
    }

    private VersionUtils() {
        // This constructor is never called, as this class is just de facto namespace
    }
}
