/*
 * Looks up a named entry under storageManager.root(). findDescriptor keeps root.d(name) only when
 * its n() is true, and findAll lists that entry's v() elements, giving null or an empty list when
 * the root or the entry is absent.
 */
package descriptors

import app.document.q_2
import storage.StorageManager

class DescriptorFinder(
    private val storageManager: StorageManager
) {
    fun getRoot():q_2?{
        return storageManager.root()
    }

    fun findAll(name:String):List<q_2>{
        val file = findDescriptor(name)
        return file?.v()?.toList()?: listOf()
    }

    fun findDescriptor(name:String):q_2?{
        val root = getRoot()
        if(root!=null){
            val file = root.d(name)
            if(file!=null&&file.n()){
                return file
            }
        }
        return null
    }
}
