package com.selrania.focalcast.utilities;

import com.selrania.focalcast.database.PresentationRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sorts a list of presentations.
 */
public final class PresentationListSorter {

    /**
     * Sorts a list of presentations by title, favorites first.
     * @param originalList The original list of {@link PresentationRecord} objects.
     * @return A sorted version of the list of {@link PresentationRecord} objects.
     */
    public static List<PresentationRecord> sortPresentations(List<PresentationRecord> originalList) {
        // This is the list to return
        List<PresentationRecord> returnList = new ArrayList<>();

        // Here are the lists to use for sorting
        List<PresentationRecord> favoritedList = new ArrayList<>();

        // Here are the lists to swap
        List<PresentationRecord> small, big;

        // First, set the custom display title
        for (PresentationRecord presentation: originalList) {
            // Null entries are skipped when titles are set and favorites collected, but they stay
            // in the list.
            if (presentation != null) {
                File fsFile = new File(presentation.title);
                if (fsFile.exists()) {
                    // customTitle becomes just the file name, and only for paths that exist.
                    presentation.customTitle = fsFile.getName();
                }

                // If the item is favorited, extract them to the other list
                if (presentation.favorited)
                    favoritedList.add(presentation);
            }
        }

        // Remove the favorites from the original list
        //noinspection Java8CollectionRemoveIf
        for (PresentationRecord a : favoritedList) {
            // This modifies the caller's list in place; each removal takes the first equal
            // element.
            originalList.remove(a);
        }

        // If both lists have at most one item, put the favorites first,
        // followed by the rest.
        if (originalList.size() <= 1 && favoritedList.size() <= 1 ) {
            for (PresentationRecord p : originalList)
                favoritedList.add(p);
            returnList = favoritedList;
            //if one of the lists is one item in length and the other is two or more items in length,
            //sort the longer one using the partition sort method and join them, favorites first.
        } else if (originalList.size() <= 1 && favoritedList.size() > 1) {
            // The sorted favorites list is the one extended here, so the unsorted remainder of at
            // most one item follows it.
            small = partitionSort(favoritedList);
            for (PresentationRecord p : originalList)
                small.add(p);
            returnList = small;
        } else if (originalList.size() > 1 && favoritedList.size() <= 1) {
            small = partitionSort(originalList);
            for (PresentationRecord p : small)
                favoritedList.add(p);
            returnList = favoritedList;
            //if there is something in both lists, sort them up
        } else if (originalList.size() > 1 && favoritedList.size() > 1) {
            // partitionSort recurses through sortPresentations, which splits favorites again in
            // each sublist.
            big = partitionSort(originalList);
            small = partitionSort(favoritedList);
            for (PresentationRecord p : big)
                small.add(p);
            returnList = small;
        }

        // Return
        return returnList;
    }

    /**
     * Joins the items less than the pivot, the pivot and the items greater than the pivot.
     *
     * @param lessThanPivot The values in the list that are alphabetically less than the pivot.
     * @param pivot The pivot item.
     * @param greaterThanPivot The values in the list that are alphabetically greater than the pivot.
     * @return The lists and the pivot joined in that order.
     */
    private static List<PresentationRecord> mergeAround(List<PresentationRecord> lessThanPivot, PresentationRecord pivot, List<PresentationRecord> greaterThanPivot) {
        // Declare the array to return
        List<PresentationRecord> returnList = new ArrayList<>();

        // Add the presentations that are less than the pivot presentation
        for (int i = 0; i < lessThanPivot.size(); i++) {
            returnList.add(lessThanPivot.get(i));
        }

        // Add the pivot presentation
        returnList.add(pivot);

        // Add the presentations that are greater than the pivot presentation
        for (int i = 0; i < greaterThanPivot.size(); i++) {
            returnList.add(greaterThanPivot.get(i));
        }

        // Return the array
        return returnList;
    }

    /**
     * Checks to see if one word comes alphabetically before another.
     * @param first The first word to check.
     * @param second The second word to check.
     * @param index The start index to check at.
     * @return A boolean value indicating if the first is alphabetically less than the second.
     */
    private static boolean isLessThan(char[] first, char[] second, int index){
        boolean returnVal;
        // Default to not less than
        returnVal = false;

        // While we have characters to process
        while(index < second.length){
            // If the first character is not less than the second
            if(index < first.length && first[index] >= second[index]){
                // If they are not the same, then first is not less than the second
                if(first[index] != second[index]){
                    break;
                }
                // since they are the same, check the next character
                index++;
            } else {
                // the first character is less, or the first word has run out, so the first is less
                returnVal = true;
                //break because we found out what we needed to find out.
                break;
            }
        }

        // Return
        return returnVal;
    }

    /**
     * Sorts a list of presentations using the partition sort method.
     *
     * @param list list of presentations to sort.
     * @return Sorted list of PresentationRecord objects
     */
    private static List<PresentationRecord> partitionSort(List<PresentationRecord> list) {
        List<PresentationRecord> returnArray = list;
        PresentationRecord pivotPresentation = null;
        try {
            // This rounds up, so a list of size 2 picks index 1, the last item. The caller always
            // passes more than one item, so the index stays in range.
            int index = (int) Math.ceil(list.size() / 2.0);
            // Select the middle item in the array to start the sort around
            pivotPresentation = list.get(index);

            // Declare the arrays to hold the presentations until they can be sorted and merged
            List<PresentationRecord> lessThanPivotPresentation = new ArrayList<>();
            List<PresentationRecord> greaterThanPivotPresentation = new ArrayList<>();

            // Sort the presentations by check them all against the pivot
            for (int i = 0; i < list.size(); i++) {
                // Every element equal to the pivot is skipped, including duplicates, so equal
                // duplicates drop out apart from the pivot itself.
                if (list.get(i).equals(pivotPresentation)) continue;
                // Comparison is on lowercased titles, starting at index 0.
                if (isLessThan(list.get(i).getTitle().toLowerCase().toCharArray(), pivotPresentation.getTitle().toLowerCase().toCharArray(),0)) {
                    lessThanPivotPresentation.add(list.get(i));
                } else {
                    greaterThanPivotPresentation.add(list.get(i));
                }
            }

            // Resort the sub arrays
            lessThanPivotPresentation = sortPresentations(lessThanPivotPresentation);
            greaterThanPivotPresentation = sortPresentations(greaterThanPivotPresentation);

            // Merge the arrays and return it
            returnArray = mergeAround(lessThanPivotPresentation, pivotPresentation, greaterThanPivotPresentation);
        }catch(NullPointerException npe){
            // On a null title the partly built work is dropped, and the input list comes back in
            // its original order.
            npe.printStackTrace();
        }
        return returnArray;
    }

}
