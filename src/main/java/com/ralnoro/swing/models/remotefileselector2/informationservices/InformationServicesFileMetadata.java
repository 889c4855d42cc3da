/*
 * Wraps one browse result as a row of the remote file selector. Name, folder flag, keywords,
 * description and entity key are read straight from the item, while owner and dates are derived
 * from its ResponsibleParties and Timestamps associations. The item does not know its own
 * location: BaseInformationServicesModel.createMetadataItems sets it through setLocation, so a row
 * whose location could not be resolved reports null.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector.RB;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InformationServicesFileMetadata implements
        RemoteFileMetadataInterface, com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface {
    private BrowseMetadataInterface item;
    /**
     * Full SBIP location assigned by the model; null until setLocation is called.
     */
    private String path;
    /**
     * Replaces the browse item's name in getName when set.
     */
    private String name;

    private static final String KEY_TIMESTAMPS = "Timestamps";

    private static final String KEY_DATE_AND_TIME = "DateandTime";

    private static final String KEY_MODIFIED_DATE = "Modified Date";

    private static final String KEY_CREATED_DATE = "Created Date";

    public InformationServicesFileMetadata(BrowseMetadataInterface item) {
        this.item = item;
    }

    public String getName() {
        return name != null ? name : item.getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDrillable() {
        return isFolder();
    }

    public String getIcon() {
        return RB.getStringResource("RemoteFileSelector.", isFolder() ? "folderImage.image" : "fileImage.image");
    }

    public String getPath() {
        return path;
    }

    /**
     * The repository object the item describes.
     */
    public MetadataInterface getServiceObject() throws ServiceException, RemoteException {
        return item.getServiceObject();
    }

    public boolean isFolder() {
        return item.isAFolder();
    }

    public String getLocation() {
        String pathStr = null;
        if (path != null) {
            pathStr = path;
        }
        return pathStr;
    }

    protected void setLocation(String path) {
        this.path = path;
    }

    /**
     * Folders always have an empty owner. For other items every responsible party whose Role
     * equals "Owner" ignoring case is scanned, and the last person found across all of them wins;
     * with none, the result is the empty string.
     */
    public String getOwner() {
        String owner = "";
        if (item.isAFolder()) {
            return owner;
        }

        List classifiers = (List) item.get("ResponsibleParties");
        if (classifiers != null) {
            Iterator iter = classifiers.iterator();
            while (iter.hasNext()) {
                BrowseMetadataInterface classifier = (BrowseMetadataInterface) iter
                        .next();
                String ctype = (String) classifier.get("Role");
                if (ctype.equalsIgnoreCase("Owner")) {
                    List persons = (List) classifier.get("Persons");
                    if (persons != null) {
                        Iterator perIter = persons.iterator();
                        while (perIter.hasNext()) {
                            BrowseMetadataInterface person = (BrowseMetadataInterface) perIter
                                    .next();
                            owner = person.getName();
                        }
                    }
                }
            }
        }
        return owner;
    }

    /**
     * Never null, and never before the epoch: determineRawDate always returns a positive
     * millisecond value.
     */
    public Date getModifiedDate() {
        long modDate = determineRawDate(KEY_MODIFIED_DATE);
        return new Date(modDate);
    }

    public Date getCreatedDate() {
        long creDate = determineRawDate(KEY_CREATED_DATE);
        return new Date(creDate);
    }

    /**
     * Finds the Timestamps entry named dateType and parses its DateandTime text as a double,
     * truncated to milliseconds, so "1.5E12" becomes 1500000000000. Any RuntimeException along the
     * way, such as a number-format or cast failure, is ignored. A result of zero or less falls
     * back to the item's own modify or create date and then to the current time, so an undated
     * item counts as created or changed now.
     */
    private long determineRawDate(String dateType) {
        long rDate = 0L;
        try {
            List timestamps = (List) item.get(KEY_TIMESTAMPS);
            if (timestamps != null) {
                Iterator iter = timestamps.iterator();
                while (iter.hasNext()) {
                    BrowseMetadataInterface timestamp = (BrowseMetadataInterface) iter
                            .next();
                    if (timestamp.getName().equals(dateType)) {
                        String dateStr = (String) timestamp
                                .get(KEY_DATE_AND_TIME);
                        rDate = new Double(dateStr).longValue();
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
        }
        // For the folders, we need to use an alternative method to find the
        // dates
        if (rDate <= 0L) {
            rDate = dateType.equals(KEY_MODIFIED_DATE) ? item.getModifyDate()
                    : item.getCreateDate();
            if (rDate <= 0L) {
                rDate = System.currentTimeMillis();
            }
        }
        return rDate;
    }

    public List getKeywords() {
        return item.getKeywords();
    }

    public String getDescription() {
        return item.getDescription();
    }

    public String getISEntityKey() {
        return item.getISEntityKey();
    }

}
